package com.renratra.laodu.activity.mrb.info;

/**
 * Reply of the wallet API's "NewestAffiche" action, read with gson: the latest notice sits in
 * "data" with its title, content and the date it was added.
 */
public class NewestAfficheApi {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String addedDate;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddedDate() {
            return addedDate;
        }
    }
}
