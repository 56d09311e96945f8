/*
 * Result codes cross the binder as ordinals, so the constant order fixes the numbers: SUCCESS 0,
 * PORT_IS_NOT_OPEN 1, WRITE_FAILED 2, INVALID_PRINTER_ID 3, INVALID_COMMAND 4.
 */
package com.veltavel.microPos.BlueTooTh;

/**
 * 打印结果码及其提示文字；GpPrintService.sendEscCommand返回的是PrinterResult的序号
 */
public class PrinterManager {

    public enum PrinterResult {
        SUCCESS, PORT_IS_NOT_OPEN, WRITE_FAILED, INVALID_PRINTER_ID, INVALID_COMMAND
    }

    public static String getErrorText(PrinterResult result) {
        switch (result) {
            case SUCCESS:
                return "打印成功";
            case PORT_IS_NOT_OPEN:
                return "打印机未连接";
            case WRITE_FAILED:
                return "发送数据失败";
            case INVALID_PRINTER_ID:
                return "打印机编号无效";
            // Covers INVALID_COMMAND, the one constant without its own case.
            default:
                return "打印指令无效";
        }
    }
}
