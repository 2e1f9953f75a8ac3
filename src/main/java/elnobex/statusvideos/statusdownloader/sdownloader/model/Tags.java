package elnobex.statusvideos.statusdownloader.sdownloader.model;

import java.io.Serializable;

/** A tag chip of a post ("id,name" in the feed's tags string) or of the trending list. */
public class Tags implements Serializable {
    private int tagId;
    private String tagName;

    public int getTagId() { return tagId; }
    public void setTagId(int tagId) { this.tagId = tagId; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
}
