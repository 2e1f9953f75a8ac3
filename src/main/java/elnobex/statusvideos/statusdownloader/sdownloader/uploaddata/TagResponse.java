/*
 * Plain fields that Gson fills by name from the tags reply: a status flag, the trending tags, and
 * the categories, each with its own tags. Only select can be written from outside. Because it is
 * transient, Gson neither reads nor writes it, so it is false on every freshly parsed tag.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.uploaddata;

import java.util.ArrayList;

/** Gson model of the upload tags reply (HashCateLang): trending tags and the tag categories. */
public class TagResponse {
    private boolean status;
    /**
     * Gson leaves a list null when the reply lacks that key, so callers see null, not an empty
     * list.
     */
    private ArrayList<TrendingTags> trendingTags;
    private ArrayList<UploadTagCategories> uploadTagCategories;

    public boolean getStatus() { return status; }
    public ArrayList<TrendingTags> getTrendingTags() { return trendingTags; }
    public ArrayList<UploadTagCategories> getUploadTagCategories() { return uploadTagCategories; }

    /** A tag; select marks it chosen on the upload screen. */
    public static class Tags {
        private int tagId;
        private String tagName;
        private transient boolean select;

        public int getTagId() { return tagId; }
        public String getTagName() { return tagName; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }

    /**
     * Same fields as Tags; the trending list uses this type for its elements.
     */
    public static class TrendingTags extends Tags {
    }

    public static class UploadTagCategories {
        private String categoryName;
        private String backgroundColor;
        private String categoryImage;
        private ArrayList<Tags> tags;

        public String getCategoryName() { return categoryName; }
        public String getBackgroundColor() { return backgroundColor; }
        public String getCategoryImage() { return categoryImage; }
        public ArrayList<Tags> getTags() { return tags; }
    }
}
