/*
 * Model of the news list reply: a text result and error, and a NewsData that holds a count and a
 * list of Lists items. Each item may carry a Pics list of picture addresses. Every value is a
 * String, so the flag values, picnum and num are compared or parsed as text by callers.
 */
package com.caltadex.fogmap.entity;

import java.util.List;

/**
 * 探索发现新闻列表接口（get_newslist / get_pushlist）的返回，result 为 "1" 时 data 有效
 */
public class home {

	/**
	 * Text, unlike the int result of GameMailBean, so success is checked against "1".
	 */
	private String result;
	private String error;
	private NewsData data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public NewsData getData() {
		return data;
	}

	public void setData(NewsData data) {
		this.data = data;
	}

	/**
	 * Wraps the count and the items; num is text, so a count of zero arrives as "0" and must be
	 * parsed before any arithmetic.
	 */
	public static class NewsData {
		private String num;// 推送列表的新条数
		private List<Lists> lists;

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public List<Lists> getLists() {
			return lists;
		}

		public void setLists(List<Lists> lists) {
			this.lists = lists;
		}

		/**
		 * 一条新闻。flag："1" 文章，"2" 图集，"3" 专题，"4" 视频
		 */
		public static class Lists {
			private String newsid;
			/**
			 * Compared as text, so the kinds are "1" to "4" rather than ints; any other string
			 * falls outside the described kinds.
			 */
			private String flag;
			private String title;
			private String gmdate;// 显示的时间
			private String catename;// 分类名
			private String img_large;// 大图
			private String picnum;// 图集的图片数
			private String lasttime;// 分页用的时间
			private List<Pics> pics;// 三图文章的图片

			public String getNewsid() {
				return newsid;
			}

			public void setNewsid(String newsid) {
				this.newsid = newsid;
			}

			public String getFlag() {
				return flag;
			}

			public void setFlag(String flag) {
				this.flag = flag;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getGmdate() {
				return gmdate;
			}

			public void setGmdate(String gmdate) {
				this.gmdate = gmdate;
			}

			public String getCatename() {
				return catename;
			}

			public void setCatename(String catename) {
				this.catename = catename;
			}

			public String getImg_large() {
				return img_large;
			}

			public void setImg_large(String img_large) {
				this.img_large = img_large;
			}

			public String getPicnum() {
				return picnum;
			}

			public void setPicnum(String picnum) {
				this.picnum = picnum;
			}

			public String getLasttime() {
				return lasttime;
			}

			public void setLasttime(String lasttime) {
				this.lasttime = lasttime;
			}

			public List<Pics> getPics() {
				return pics;
			}

			public void setPics(List<Pics> pics) {
				this.pics = pics;
			}

			/**
			 * Declared static, so an instance can be created without an enclosing Lists object, as
			 * each element of pics requires.
			 */
			public static class Pics {
				private String pic_url;

				public String getPic_url() {
					return pic_url;
				}

				public void setPic_url(String pic_url) {
					this.pic_url = pic_url;
				}
			}
		}
	}
}
