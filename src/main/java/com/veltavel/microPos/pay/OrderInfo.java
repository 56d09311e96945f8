/*
 * Plain data holder for a payment order's notify URL, body, amount and order number, all kept as
 * strings, so amounts are not parsed or checked here. The fields are public and also have getters
 * and setters, so both routes read and write the same values.
 */
package com.veltavel.microPos.pay;

public class OrderInfo
{
    public String notifyUrl;
    public String orderBody;
    public String orderMoney;
    public String orderNo;

    public String getNotifyUrl()
    {
        return this.notifyUrl;
    }

    public String getOrderBody()
    {
        return this.orderBody;
    }

    public String getOrderMoney()
    {
        return this.orderMoney;
    }

    public String getOrderNo()
    {
        return this.orderNo;
    }

    public void setNotifyUrl(String notifyUrl)
    {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderBody(String orderBody)
    {
        this.orderBody = orderBody;
    }

    public void setOrderMoney(String orderMoney)
    {
        this.orderMoney = orderMoney;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

}
