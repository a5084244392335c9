/*
 * Mirrors a news response: a status, a total count and a list of articles, each with a source,
 * text fields, links and a publish time. NewsAdapter reads the article title, URL, image URL and
 * publish time through the getters shown.
 */
package com.android.weather.bean;

import java.util.List;

public class NewsBean {

    public String status;
    public int totalResults;
    public List<ArticlesBean> articles;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public static class ArticlesBean {

        public SourceBean source;
        public String author;
        /**
         * NewsAdapter splits this on " - " and shows the part before it as the title.
         */
        public String title;
        public String description;
        public String url;
        public String urlToImage;
        /**
         * NewsAdapter reads this only when the title has non-empty text after " - ".
         */
        public String publishedAt;
        public String content;

        public String getPublishedAt() {
            return publishedAt;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlToImage() {
            return urlToImage;
        }

        public static class SourceBean {

            public Object id;
            public String name;
        }
    }
}
