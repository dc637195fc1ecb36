/*
 * The constructor fixes all five values and the getters return them as given; the list is stored
 * by reference, so later changes the sender makes to it show through.
 */
package com.valviza.app.local.model2;

import java.util.List;

/**
 * Bus event asking to open a promotion's images in the gallery. categoryId names the promotion
 * page that should answer, position the tapped row; shareText and link travel with the images.
 */
public class GalleryEvent {
    private int categoryId;
    private int position;
    private List<String> imageUrls;
    private String shareText;
    private String link;

    public GalleryEvent(int categoryId, int position, List<String> imageUrls, String shareText, String link) {
        this.categoryId = categoryId;
        this.position = position;
        this.imageUrls = imageUrls;
        this.shareText = shareText;
        this.link = link;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getLink() {
        return link;
    }
}
