/*
 * Builds ESC/POS commands with EscCommandBuilder and sends each through onEscCommand to the
 * printer saved under "mPrinterId". Each print method uses its own builder and makes one send, so
 * a receipt is several sends in call order. A non-success result shows a toast, and other failures
 * are only logged; none reach the caller.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.BlueTooTh.EscCommandBuilder;
import com.veltavel.microPos.BlueTooTh.PrinterManager;
import com.veltavel.microPos.R;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 小票打印工具类
 */
public class ReceiptPrinter {

    public static void onEscCommand(Context context,EscCommandBuilder builder) {

        // The boxed bytes are unboxed and Base64-encoded because the print service takes the
        // command as a string.
        Vector<Byte> datas = builder.getCommand();
        //发送数据
        Byte[] byteArray = datas.toArray(new Byte[datas.size()]);
        String bstr = Base64.encodeToString(ArrayUtils.toPrimitive(byteArray), Base64.DEFAULT);
        try {
            int id = 0;
            String mPrinterId = PreferenceHelper.getSharedPreferences(context, "mPrinterId");
            // With no saved printer the command is dropped silently.
            if(mPrinterId.equals("")){
                return;
            }
            id = Integer.parseInt(mPrinterId);
            int rel = MicroApplication.getGpService().sendEscCommand(id, bstr);
            // The int indexes PrinterResult by ordinal; an out-of-range value throws and is logged
            // below with no toast.
            PrinterManager. PrinterResult r = PrinterManager. PrinterResult. values()[rel];
            if (r !=PrinterManager. PrinterResult. SUCCESS) {
                ToastUtils.toast(context, PrinterManager.getErrorText(r));
            }
        } catch (Exception e) {
            e. printStackTrace();
        }
    }

    /**
     * 标题
     * @param text 标题文本
     */
    public static void onPrintTitle(Context context,String text ) {
        EscCommandBuilder esc = new EscCommandBuilder();
        // Six blank lines are fed ahead of the title.
        esc. addPrintAndFeedLines((byte) 6);
        esc.addSelectJustification(EscCommandBuilder.Justification. CENTER);
        //设置打印模式
        esc.addSelectPrintModes(EscCommandBuilder. FontMode. FONTA,EscCommandBuilder. OnOffFlag.OFF, EscCommandBuilder.OnOffFlag.ON,EscCommandBuilder. OnOffFlag.ON,EscCommandBuilder. OnOffFlag.OFF);
        esc.addText(text+"\n" );
        esc.addPrintAndLineFeed();
        onEscCommand(context,esc);
    }

    /**
     * 内容
     */
    public static void onPrintContent(Context context,String text ) {
        EscCommandBuilder esc = new EscCommandBuilder();
        // Every flag is set explicitly rather than relying on the printer's current mode.
        esc. addSelectPrintModes(EscCommandBuilder. FontMode. FONTA,EscCommandBuilder. OnOffFlag.OFF, EscCommandBuilder.OnOffFlag.OFF,EscCommandBuilder. OnOffFlag.OFF,EscCommandBuilder. OnOffFlag.OFF);
        esc.addSelectJustification(EscCommandBuilder.Justification. LEFT);
        esc.addText(text+"\n" );
        esc.addPrintAndLineFeed();
        onEscCommand(context,esc);
    }

    /**
     * 居中打印文本并走纸
     */
    public static void onPrintComPleted(Context context,String text ) {
        EscCommandBuilder esc = new EscCommandBuilder();
        esc.addSelectJustification(EscCommandBuilder.Justification. CENTER);
        esc.addText(text +"\r\n");
        // Eight feed lines follow the text, more than any other part here.
        esc.addPrintAndFeedLines((byte) 8);
        onEscCommand(context,esc);
    }

    /**
     *
     * 打印条形码(条码文本在下方)
     * @param text 条形码文本
     */
    public static void onPrintShapeCode(Context context,String text ) {
        EscCommandBuilder esc = new EscCommandBuilder();
        esc.addSelectPrintingPositionForHRICharacters(EscCommandBuilder.HriPosition. BELOW);
        // Height and human-readable position are set before the data so they apply to this
        // barcode.
        esc.addSetBarcodeHeight((byte) 60);
        esc.addCODE128(text);
        esc.addPrintAndLineFeed();
        onEscCommand(context,esc);
    }


    /**
     * 打印二维码(居中)
     */
    public static void onPrintTwoCode(Context context,String text ) {
        EscCommandBuilder esc = new EscCommandBuilder();
        esc.addSelectJustification(EscCommandBuilder.Justification. CENTER);
        //设置打印居中
        esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
        //设置二维码纠错等级
        esc.addSelectSizeOfModuleForQRCode((byte) 7);
        //设置二维码块大小
        esc.addStoreQRCodeData(text);
        //设置二维码内容
        esc.addPrintQRCode();
        //打印二维码
        esc.addText("\n");
        esc.addText("\n");
        esc.addPrintAndLineFeed();

        onEscCommand(context,esc);
    }

    /**
     * 打印图片
     */
    public static void onPrintBitmap(Context context,Bitmap bitmap ) {
        EscCommandBuilder esc = new EscCommandBuilder();
        Bitmap bitmap_t = bitmap;
        // Prints at the bitmap's own width; a null bitmap throws here, uncaught, before anything
        // is sent.
        esc.addRastBitImage(bitmap_t, bitmap_t.getWidth(), 0);
        onEscCommand(context,esc);
    }



}
