/*
 * Continuation object that keeps the state of a suspended canStartDownloadLang call on its view
 * model and re-enters that method when resumed.
 */
package devicelang;

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;

import kotlin.coroutines.Continuation;

import kd.ContinuationImpl;

public final class CanStartDownloadLangCont extends ContinuationImpl {
    public int label;
    public Object result;
    public final DeviceLangViewModel viewModel;

    public CanStartDownloadLangCont(DeviceLangViewModel deviceLangViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = deviceLangViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the resumed value and sets the sign bit of label, which stays set on every later
        // resume, before passing this object back.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.canStartDownloadLang(this);
    }
}
