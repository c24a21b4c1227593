package com.luojilab.bschool.bean;

import java.io.Serializable;

/**
 * The product card shared to the community (JS agent "share to social"): which product, and the
 * title, image and description the publisher shows for it.
 */
public class LiveShareBean implements Serializable {

    private String productId;
    private String productType;
    private String cardTitle;
    private String cardImg;
    private String cardDes;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getCardDes() {
        return cardDes;
    }

    public void setCardDes(String cardDes) {
        this.cardDes = cardDes;
    }
}
