/*
 * Mutable data holder for an int result code and a list of DataBean entries. Each entry is a flat
 * set of fields with plain getters and setters, and no method checks or converts anything.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

public class SystemNoteBean {


    private int resCode;
    /**
     * Null until setData is called; getData returns this same list, so changes made through it are
     * seen by every holder of this bean.
     */
    private List<DataBean> data;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry: an int id, text fields, several int settings and three timestamps kept as
     * strings, so no date parsing happens here.
     */
    public static class DataBean {


        /**
         * Held as a String rather than a boolean, so callers compare text instead of testing a
         * flag.
         */
        private String canIOpen;
        private int id;
        private String mySubject;
        private int myObj;
        private String myContent;
        private int myType;
        private int myNum;
        private int myRange;
        /**
         * Typed Object, so any value can be stored here, and readers must check its runtime type
         * before casting; it is separate from the int myRange.
         */
        private Object range;
        private int exec;
        private int execTime;
        /**
         * created_at, updated_at and time are raw strings, and their getters keep the underscore,
         * as in getCreated_at, so the bean property name matches the field name.
         */
        private String created_at;
        private String updated_at;
        private String time;

        public String getCanIOpen() {
            return canIOpen;
        }

        public void setCanIOpen(String canIOpen) {
            this.canIOpen = canIOpen;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMySubject() {
            return mySubject;
        }

        public void setMySubject(String mySubject) {
            this.mySubject = mySubject;
        }

        public int getMyObj() {
            return myObj;
        }

        public void setMyObj(int myObj) {
            this.myObj = myObj;
        }

        public String getMyContent() {
            return myContent;
        }

        public void setMyContent(String myContent) {
            this.myContent = myContent;
        }

        public int getMyType() {
            return myType;
        }

        public void setMyType(int myType) {
            this.myType = myType;
        }

        public int getMyNum() {
            return myNum;
        }

        public void setMyNum(int myNum) {
            this.myNum = myNum;
        }

        public int getMyRange() {
            return myRange;
        }

        public void setMyRange(int myRange) {
            this.myRange = myRange;
        }

        public Object getRange() {
            return range;
        }

        public void setRange(Object range) {
            this.range = range;
        }

        public int getExec() {
            return exec;
        }

        public void setExec(int exec) {
            this.exec = exec;
        }

        public int getExecTime() {
            return execTime;
        }

        public void setExecTime(int execTime) {
            this.execTime = execTime;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
