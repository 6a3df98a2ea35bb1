package com.velvaro.sys.sdk.bean;

import com.velvaro.sys.sdk.utils.SCCLogger;

/**
 * Carries a purchase request: product, price, an order id, role and server fields, and a free
 * extension string. All of them are kept as strings without validation. report logs a
 * caller-supplied text and returns the same bean, and toString renders every field.
 */
public class SCPayInfoBean {
    private String productId;
    private String productName;
    /**
     * Kept as a string; nothing here parses it or checks its format.
     */
    private String price;
    /**
     * Separate from SCPayFKBean's orderId; nothing in this class links the two.
     */
    private String cpOrderId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Logs only the given text, not the bean's fields. Returning this lets a call such as new
     * SCPayInfoBean().report(text) be used inline wherever the bean is needed.
     */
    public SCPayInfoBean report(String text) {
        SCCLogger.i("订单信息: " + text);
        return this;
    }

    @Override
    public String toString() {
        // Unset fields print as the word null inside quotes, for example price='null', because
        // string concatenation converts a null reference.
        return "SCPayInfoBean{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", price='" + price + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
