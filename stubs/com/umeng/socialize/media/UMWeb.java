package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share's web link: the link with its title, description.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Android's share chooser takes plain text, so the thumbnail is not sent.
     */
    public void setThumb(UMImage thumb) {
    }
}
