package com.caltadex.fogmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply whose data lists the private-letter conversations, one PrivateMailList per other user.
 * Serializable because a PrivateMailList (an inner class, which keeps its enclosing reply) is
 * passed to LetterChatActivity as an intent extra.
 */
public class RespGetPrivateMailList extends BaseResponseParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PrivateMailList> data;

    public List<PrivateMailList> getData() {
        return data;
    }

    public void setData(List<PrivateMailList> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one by hand needs an enclosing RespGetPrivateMailList.
     * tid, tName and tAvatar describe the other user; content is the latest letter.
     */
    public class PrivateMailList implements Serializable {
        private static final long serialVersionUID = 1L;

        private String tid;
        private String tName;
        private String tAvatar;
        private String content;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String gettName() {
            return tName;
        }

        public void settName(String tName) {
            this.tName = tName;
        }

        public String gettAvatar() {
            return tAvatar;
        }

        public void settAvatar(String tAvatar) {
            this.tAvatar = tAvatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
