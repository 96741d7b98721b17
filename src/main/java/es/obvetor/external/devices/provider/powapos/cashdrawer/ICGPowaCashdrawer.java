/*
 * Host cash drawer opened through the PowaPOS MCU: open returns false and sends nothing until the
 * drawer is initialized, and otherwise asks the MCU to open it and returns true.
 */
package es.obvetor.external.devices.provider.powapos.cashdrawer;

import com.calbelia.android.sdk.powapos.PowaPOS;

import icg.devices.cashdrawer.CashDrawer;

/**
 * The host's cash drawer, opened by the PowaPOS MCU.
 */
public class ICGPowaCashdrawer extends CashDrawer {

	private final PowaPOS powaPOS;

	public ICGPowaCashdrawer(PowaPOS powaPOS) {
		this.powaPOS = powaPOS;
	}

	@Override
	public boolean open() {
		if (!isInitialized()) {
			return false;
		}
		powaPOS.getMCU().openCashDrawer();
		return true;
	}
}
