/*
 * No-argument action with two variants over an intent handler, an NFC view model and a context.
 * Index 0 clears the NFC intent handler, then disables NFC foreground mode through the view model,
 * and returns Unit. Any other index returns whatever enableNfcReset yields for the same three
 * objects.
 */
package app.ui.adapters;

import android.content.Context;

import com.ixleto.iot.presentation.device.settings.ResetNfcDialogKt;
import com.gardaria.core.application.nfc.NfcViewModel;
import com.gardaria.core.ui.AppIntentHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NfcResetAction implements Function0 {
    public final NfcViewModel nfcViewModel;

    public final int caseIndex;
    public final AppIntentHandler intentHandler;
    public final Context context;

    public NfcResetAction(AppIntentHandler intentHandler, NfcViewModel nfcViewModel, Context context, int caseIndex) {
        super();
        this.caseIndex = caseIndex;
        this.intentHandler = intentHandler;
        this.nfcViewModel = nfcViewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch(this.caseIndex) {
            case 0:
                // The handler is cleared before foreground mode is disabled.
                this.intentHandler.setNfcIntentHandler(null);
                this.nfcViewModel.disableNfcForeground(this.context);
                return Unit.INSTANCE;
            default:
                NfcViewModel nfcViewModel = this.nfcViewModel;
                Context context = this.context;
                // The result of enableNfcReset is returned as is rather than replaced with Unit.
                return ResetNfcDialogKt.enableNfcReset(intentHandler, nfcViewModel, context);
        }

    }
}
