/*
 * Prints receipts on a Bluetooth ESC/POS printer whose id is saved in preferences under
 * "mPrinterId". Each receipt builder formats one text block and passes it, with a title and a QR
 * flag, to onBlueToothPrint. That method settles the copy count and whether the store QR code can
 * be printed, then hands each part to ReceiptPrinter as a separate send. getPrintTestState sends
 * one empty command itself and returns the printer's status. When no printer id is saved, printing
 * opens BlueToothActivity instead of sending anything.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.veltavel.microPos.Activity.BlueToothActivity;
import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder;
import com.veltavel.microPos.BlueTooTh.PrinterManager;
import com.veltavel.microPos.order.OrderDetailResponse.OrderDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 蓝牙打印工具类
 */
public class BluetoothPrintService {


    /**
     * Used for every preference read and for starting the printer-selection activity.
     */
    private Context context;

    public BluetoothPrintService(Context context){
        this.context = context;
    }


    /**
     * 打印测试，返回打印机状态
     */
    public PrinterManager.PrinterResult getPrintTestState(){
        // A zero-line feed prints nothing, so this send only probes the printer's status.
        EscCommandBuilder esc = new EscCommandBuilder();
        esc.addPrintAndFeedLines((byte) 0);
        PrinterManager.PrinterResult r = null;
        Vector<Byte> datas =esc.getCommand();
        Byte[] byteArray = datas.toArray(new Byte[datas.size()]);
        String bstr = Base64.encodeToString(ArrayUtils.toPrimitive(byteArray), Base64.DEFAULT);
        try {
            int id = 0;
            String mPrinterId = PreferenceHelper.getSharedPreferences(context, "mPrinterId");
            if(mPrinterId.equals("")){
                return null;
            }
            id = Integer.parseInt(mPrinterId);
            int rel = MicroApplication.getGpService().sendEscCommand(id, bstr);
            // The service's int is read as a PrinterResult ordinal. An out-of-range value throws
            // and is caught below, returning null, as does a non-numeric id or a failing service
            // call.
            r = PrinterManager. PrinterResult. values()[rel];

        } catch (Exception e) {
            e. printStackTrace();
        }
        return r;
    }

    /**
     * @param title  :标题
     * @param msg  ：打印内容
     * @param QRCode 是否打印二维码
     */
    public void onBlueToothPrint(String title, String msg, boolean QRCode) {

        // A copy count that is empty or "1" prints once; any other value is parsed as a number
        // below.
        String NUMBER_COPIES = PreferenceHelper.getSharedPreferences(context, "NUMBER_COPIES");
        String mPrinterId = PreferenceHelper.getSharedPreferences(context, "mPrinterId");

        String strUrl = UserPreferences.getUserStoreUrl(context);
        //判断商户二维码是否存在
        if (strUrl == null || strUrl.equals("")){
            QRCode = false;
        }
        if (mPrinterId.equals("")) {
            // No printer has been chosen yet, so the user is sent to pick one and this request is
            // discarded.
            Intent intent = new Intent(context, BlueToothActivity.class);
            context.startActivity(intent);
        }else{
            //判断有无设置打印份数
            if (NUMBER_COPIES.equals("") || NUMBER_COPIES.equals("1")){
                // Title, content and QR code each reach the printer as their own send, in this
                // order.
                ReceiptPrinter.onPrintTitle(context, title);
                ReceiptPrinter.onPrintContent(context, msg);
                //判断是否需要打印二维码
                if (QRCode){
                    ReceiptPrinter.onPrintTwoCode(context, strUrl );
                }
            }else {
                try {
                    // "3" prints three full copies. "0" or a negative count prints nothing, and a
                    // non-numeric value is logged and prints nothing.
                    int mNumberCopies = Integer.parseInt(NUMBER_COPIES);
                    //判断份数是否大于1，重复打印
                    if (mNumberCopies > 1){
                        for (int x=0;x < mNumberCopies;x ++){
                            ReceiptPrinter.onPrintTitle(context, title);
                            ReceiptPrinter.onPrintContent(context, msg);
                            //判断是否需要打印二维码
                            if (QRCode){
                                ReceiptPrinter.onPrintTwoCode(context, strUrl );
                            }
                        }
                    }
                } catch(NumberFormatException e) {
                    e. printStackTrace();
                }
            }
        }
    }



    /**
     * 打印收款凭证
     *
     * @param orderNumber 凭证标题
     * @param title 商户名称
     * @param staff 店员
     * @param payWay 支付方式
     * @param orderTime 日期时间
     * @param potNr 流水号
     * @param order 会员手机
     * @param totalFee 订单金额
     * @param deductAmt 抵扣信息
     * @param amountPaid 支付金额
     * @param awardNum 赠送积分
     */
    public void setCashDetailPrint(String orderNumber,String title,String staff, String payWay,
                                   String orderTime, String potNr, String order, String totalFee,
                                   String deductAmt, String amountPaid,
                                   String awardNum) {
        // deductAmt has no label of its own, so the caller passes the whole line. The order
        // parameter is printed as the member phone.
        onBlueToothPrint(orderNumber + "凭证\n",
                " 商户名称："+title+" \n"
                        +" 店员："+staff +" \n"
                        +" 支付方式："+payWay + " \n"
                        +" 日期时间："+orderTime + " \n"
                        +" 流水号："+potNr+" \n"
                        +"——————————————\n"
                        +" 会员手机：   "+ order +" \n"
                        +" 订单金额：    "+ totalFee +"元 \n"
                        +  " "+deductAmt+" \n"
                        +" 支付金额：    "+amountPaid+"元 \n"
                        +" 赠送积分：    "+awardNum+" \n",
                true);
    }

    /**
     * 打印订单详情
     * @param orderDetail 订单详情
     * @param mOrderGoodsList 商品列表文本
     */
    public void setOnlinePrint(OrderDetail orderDetail, String mOrderGoodsList) {
        // The printed date is the time of printing, not a time taken from the order.
        SimpleDateFormat stampTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // OrderDetail amounts are in hundredths. For example, totalFee 2500, credits 300 and
        // ticket 200 give a paid amount of 25 - 3 - 2 = 20. Freight skips formatMoneyStr, so 500
        // prints as 5.0. mOrderGoodsList runs straight into the freight line, so it should end
        // with a line break.
        onBlueToothPrint("订单详情\n",
                " 商户名称："+UserPreferences.getUserStoreName(context)+"  \n"
                        +" 店员："+ UserPreferences.getUserUserName(context)+" \n"
                        +" 会员手机："+ orderDetail.buyerAccount + " \n"
                        +" 订单编号: "+orderDetail.orderNumber+" 日期时间："+ stampTime.format(new Date())+" \n"
                        +"——————————————\n"
                        +" 订单详情："+"  \n"+ mOrderGoodsList
                        + " 运费：    "+ orderDetail.freightPaid / 100f +"元 \n"
                        +" 订单金额：    "+ CommonUtils.formatMoneyStr((float)orderDetail.totalFee / 100 ) +"元 \n"
                        +" 抵扣金额：    "+ CommonUtils.formatMoneyStr(((float)orderDetail.exchangeCredits / 100)) +"元 \n"
                        +" 优惠金额：    "+ CommonUtils.formatMoneyStr(((float)orderDetail.exchangeTiket / 100)) +"元 \n"
                        +" 支付金额：    "+ CommonUtils.formatMoneyStr(((float)orderDetail.totalFee / 100) - ((float)orderDetail.exchangeCredits / 100)
                        - ((float)orderDetail.exchangeTiket / 100)) +"元 \n"
                        +"——————————————\n"
                        +" 配送信息："+"  \n"
                        +" "+ orderDetail.buyerName +"    "+ orderDetail.buyerPhone
                        +" \n "+orderDetail.address+" \n 客户备注："+ "  \n"
                        +" "+ orderDetail.develiverMark,
                true);
    }

    /**
     * 打印测试
     */
    public void setPrintTest() {
        // The QR code is off, so the test page never depends on a saved store URL.
        onBlueToothPrint("打印测试\n",
                " 欢迎使用云收银    !!!!! \n" +
                        " 欢迎使用云收银    !!!!! \n" +
                        " 欢迎使用云收银    !!!!! \n" +
                        "\n"+"\n"+"\n",
                false);
    }

}
