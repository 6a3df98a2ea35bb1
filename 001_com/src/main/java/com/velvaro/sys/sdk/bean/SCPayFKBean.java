package com.velvaro.sys.sdk.bean;

/**
 * Holds a payment response: an order id, a URL, a bind URL and an integer identity status, with
 * plain accessors and no validation.
 */
public class SCPayFKBean {
    private String orderId;
    private String url;
    private String bindUrl;
    private int idStatus;   // 1 未实名

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }
}
