/*
 * Flow collector that keeps a list of open items and publishes to state whether any remain. Kind 0
 * opens on a ConnectionSource and closes the source of a ConnectionClosed or ConnectedEvent. Any
 * other kind opens on ApplySavedObjectsAction and closes a JobHolder's source.
 */
package app.voice.usecase;

import Id.k_2;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import z0.c0_2;

public final class ConnectionCountCollector implements k_2 {

    public final int kind;

    public final ArrayList items;

    public final c0_2 state;

    public ConnectionCountCollector(ArrayList arrayList, c0_2 accessControlState, int kind) {

        this.kind = kind;

        this.items = arrayList;

        this.state = accessControlState;

    }

    // Tracks started events and publishes whether any of them is still open.
    @Override

    public final Object emit(Object obj, Continuation continuation) {

        switch (this.kind) {

            case 0: {

    TopValueEffect topEvent = (TopValueEffect) obj;
    boolean isStart = topEvent instanceof ConnectionSource;
    ArrayList arrayList = this.items;
    if (isStart) {
        // add accepts duplicates, and remove drops only the first equal match. So add, add, close
        // leaves one entry and state stays true.
        arrayList.add(topEvent);
    } else if (topEvent instanceof ConnectionClosed) {
        arrayList.remove(((ConnectionClosed) topEvent).source);
    } else if (topEvent instanceof ConnectedEvent) {
        arrayList.remove(((ConnectedEvent) topEvent).source);
    }
    // Published after every event, including unmatched types, so state is set again even when the
    // list is unchanged.
    Boolean boolValueOf = Boolean.valueOf(!arrayList.isEmpty());
    this.state.setValue(boolValueOf);
    return Unit.INSTANCE;
    
            }

            default: {

    TopValueEffect topEvent = (TopValueEffect) obj;
    boolean isStart = topEvent instanceof ApplySavedObjectsAction;
    ArrayList arrayList = this.items;
    if (isStart) {
        arrayList.add(topEvent);
    } else if (topEvent instanceof JobHolder) {
        arrayList.remove(((JobHolder) topEvent).source);
    }
    Boolean boolValueOf = Boolean.valueOf(!arrayList.isEmpty());
    this.state.setValue(boolValueOf);
    return Unit.INSTANCE;
    
            }

        }

    }

}
