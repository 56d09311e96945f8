/*
 * Watches one printer slot in GpPrintService.printers on its own thread and broadcasts the outcome
 * on "action.connect.status" with the printer id. Once the slot reports connected, it probes for
 * ESC and then TSC commands through service.checkPrinter, records the first type that answers, and
 * sends status 5. If neither answers it sends status 4 instead.
 */
package com.veltavel.microPos.BlueTooTh;

import android.content.Intent;
import android.util.Log;

class ConnectStatusChecker implements Runnable {

	final int printerId;
	final GpPrintService service;

	ConnectStatusChecker(GpPrintService service, int printerId) {
		this.service = service;
		this.printerId = printerId;
	}

	@Override
	public void run() {
		// The loop ends only by a break: after a probe result, or when the slot reports
		// disconnected.
		while (true) {
			try {
				// Connect state 3 means connected, 0 means the connection is gone
				if (GpPrintService.printers[printerId].getConnectState() == 3) {

					Thread.sleep(1000L);
					Log.i("GpPrintService", "Check ESC Printer");
					// Command type 0 is ESC, 1 is TSC
					if (service.checkPrinter(printerId, 0)) {
						GpPrintService.printers[printerId]
								.setCommandType(0);
						Intent intent2 = new Intent("action.connect.status");
						intent2.putExtra("connect.status", 5);
						intent2.putExtra("printer.id", printerId);
						service.sendBroadcast(intent2);
						break;
					}
					Log.i("GpPrintService", "Check TSC Printer");
					// Reached only when the ESC probe fails.
					if (service.checkPrinter(printerId, 1)) {
						GpPrintService.printers[printerId]
								.setCommandType(1);
						Intent intent3 = new Intent("action.connect.status");
						intent3.putExtra("connect.status", 5);
						intent3.putExtra("printer.id", printerId);
						service.sendBroadcast(intent3);
						break;
					}
					// Neither command type answered, so the port is closed before status 4 is
					// reported.
					GpPrintService.printers[printerId].closePort();
					Intent intent1 = new Intent("action.connect.status");
					intent1.putExtra("connect.status", 4);
					intent1.putExtra("printer.id", printerId);
					service.sendBroadcast(intent1);
					break;

				}
				if (GpPrintService.printers[printerId].getConnectState() == 0) {
					break;
				}

				// Any other state is polled again every 200 ms until it becomes 3 or 0.
				Thread.sleep(200L);
			} catch (InterruptedException e) {
			}
		}
	}
}
