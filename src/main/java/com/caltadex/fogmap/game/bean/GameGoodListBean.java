/*
 * Model of the shop goods reply: an int result and a DataBean with one list per goods kind.
 * FoodBean and EquipmentBean have the same six fields, and ToolBean has those fields minus
 * attribute. Code that handles all three kinds can therefore rely only on id, name, summary, pic
 * and price. The three item classes share no parent type, so code written for one kind does not
 * accept another without its own overload or copy.
 */
package com.caltadex.fogmap.game.bean;

import java.util.List;

/**
 * 商店物品列表 goods/lists 的返回。result 为 1 表示正常，data 按食物、道具、装备分成三组。
 * id 和 price 是字符串，调用处自己转成数字。
 */
public class GameGoodListBean {

    /**
     * An int, unlike the String result in Statistics and home. Gson accepts a JSON number or
     * numeric text here, and non-numeric text fails parsing. A reply without the key leaves the
     * value at 0, which does not equal the success value 1.
     */
    private int result;
    /**
     * Stays null when the key is absent, so result is checked before the lists are read.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Gson matches the JSON keys food, tool and equipment to these field names, so renaming a
     * field leaves its list null without any error. Each list may be null independently of the
     * others, and each keeps the order in which its items were received.
     */
    public static class DataBean {

        private List<FoodBean> food;
        private List<ToolBean> tool;
        private List<EquipmentBean> equipment;

        public List<FoodBean> getFood() {
            return food;
        }

        public void setFood(List<FoodBean> food) {
            this.food = food;
        }

        public List<ToolBean> getTool() {
            return tool;
        }

        public void setTool(List<ToolBean> tool) {
            this.tool = tool;
        }

        public List<EquipmentBean> getEquipment() {
            return equipment;
        }

        public void setEquipment(List<EquipmentBean> equipment) {
            this.equipment = equipment;
        }

        /**
         * 食物
         */
        public static class FoodBean {
            /**
             * Numeric text. "12" becomes 12 through Integer.parseInt, which throws
             * NumberFormatException on null, blank or non-digit input.
             */
            private String id;
            private String name;
            private String summary;
            private String pic;
            /**
             * Also text: Integer.parseInt accepts "30" but throws on "30.0" or null, so the parse
             * chosen must match what the reply contains.
             */
            private String price;
            /**
             * Free text with no format defined here.
             */
            private String attribute;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAttribute() {
                return attribute;
            }

            public void setAttribute(String attribute) {
                this.attribute = attribute;
            }
        }

        /**
         * 道具
         */
        public static class ToolBean {
            /**
             * Same fields as FoodBean but without attribute, so Gson ignores any attribute key in
             * a tool's JSON.
             */
            private String id;
            private String name;
            private String summary;
            private String pic;
            private String price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * 装备
         */
        public static class EquipmentBean {
            /**
             * Exactly FoodBean's fields. A separate class lets the equipment list's element type
             * match its own JSON key.
             */
            private String id;
            private String name;
            private String summary;
            private String pic;
            private String price;
            private String attribute;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAttribute() {
                return attribute;
            }

            public void setAttribute(String attribute) {
                this.attribute = attribute;
            }
        }
    }
}
