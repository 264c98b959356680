/*
 * Publishes a text field's accessibility semantics. applySemantics writes the current value,
 * display text and selection. It then registers actions, each backed by a lambda holding this
 * node: autofill, set and insert text, selection, IME action, click, long click, copy, cut and
 * paste. Which actions appear depends on enabled, readOnly and singleLine, and on whether the
 * selection is collapsed. replaceText swaps the whole text of an EditorState, through its session
 * when one exists, or by reporting a new value directly otherwise.
 */
package app.text.semantics;

import app.support.ActionCode;
import app.support.ClearTextOperation;
import app.support.EditOperation;
import app.support.InputOptions;
import app.support.InsertTextOperation;
import app.support.MapStateCollector;
import app.support.OffsetMapper;
import app.support.PayloadHandler;
import app.support.TextValue;

import actions.NodeAction;

import collections.ArgsHelper;

import content.ContentKind;

import focus.NavState;

import java.util.List;

import kotlin.Unit;
import kotlin.reflect.KProperty;

import node.BaseNode;
import node.SemanticsProvider;

import range.RangePacker;

import richtext.AnnotatedText;
import richtext.TextSpan;

import semantics.ActionKeys;
import semantics.SemanticsAction;
import semantics.SemanticsConfig;
import semantics.SemanticsHelpers;
import semantics.SemanticsKey;
import semantics.SemanticsKeys;
import semantics.SemanticsReceiver;

import text.selection.SelectionManager;

import textfield.EditorState;
import textfield.ValueCallback;

public final class TextFieldSemantics extends BaseNode implements SemanticsProvider {
    public boolean enabled;
    public boolean readOnly;
    public SelectionManager textStyle;
    public MapStateCollector keyboardOptions;
    public boolean singleLine;
    public OffsetMapper textLayout;
    public TextValue textInput;
    public NavState selectionState;
    public EditorState textFieldValue;
    public InputOptions focusState;

    @Override 
    public final void applySemantics(SemanticsReceiver receiver) {
        boolean readOnly = this.readOnly;
        AnnotatedText valueText = this.textInput.text;
        KProperty[] properties = SemanticsHelpers.PROPERTIES;
        SemanticsKey valueTextKey = SemanticsKeys.VALUE_TEXT;
        KProperty[] delegatedProperties = SemanticsHelpers.PROPERTIES;
        KProperty valueTextProperty = delegatedProperties[16];
        valueTextKey.set(receiver, valueText);
        AnnotatedText displayText = this.keyboardOptions.text;
        SemanticsKey displayTextKey = SemanticsKeys.DISPLAY_TEXT;
        KProperty displayTextProperty = delegatedProperties[17];
        displayTextKey.set(receiver, displayText);
        long selection = this.textInput.selection;
        SemanticsKey selectionKey = SemanticsKeys.SELECTION;
        KProperty selectionProperty = delegatedProperties[18];
        // The selection is held as a packed long; wrapping it in TextSpan gives the key its range
        // type.
        selectionKey.set(receiver, new TextSpan(selection));
        SemanticsKey contentKindKey = SemanticsKeys.CONTENT_KIND;
        KProperty contentKindProperty = delegatedProperties[8];
        contentKindKey.set(receiver, ContentKind.DEFAULT);
        // z13 becomes the editable flag: true only when the field is enabled and not single-line,
        // and readOnly has no effect on it.
        boolean z13 = false;
        TextInputEventLambda textInputEventLambda0 = new TextInputEventLambda(this, 0);
        SemanticsKey autofillKey = ActionKeys.ON_AUTOFILL_TEXT;
        // Autofill is registered before any flag is checked, so even a disabled or read-only field
        // offers it.
        SemanticsAction aVar0 = new SemanticsAction(null, textInputEventLambda0);
        SemanticsConfig config = (SemanticsConfig) receiver;
        config.put(autofillKey, aVar0);
        boolean enabled = this.enabled;
        Unit unit = Unit.INSTANCE;
        if (!enabled) {
            // DISABLED and READ_ONLY are presence flags, so Unit is stored as their value.
            config.put(SemanticsKeys.DISABLED, unit);
        }
        if (readOnly) {
            config.put(SemanticsKeys.READ_ONLY, unit);
        }
        // For example, enabled true with singleLine false gives editable true, while enabled true
        // with singleLine true gives false.
        if (this.enabled && !this.singleLine) {
            z13 = true;
        }
        SemanticsKey editableKey = SemanticsKeys.EDITABLE;
        KProperty editableProperty = delegatedProperties[24];
        editableKey.set(receiver, z13);
        // The layout-result handler is set whatever enabled, readOnly or singleLine hold.
        SemanticsHelpers.setLayoutResultHandler(receiver, new TextInputEventLambda(this, 1));
        // Set-text and insert-text exist only when editable; the insert lambda also captures the
        // receiver.
        if (z13) {
            TextInputEventLambda textInputEventLambda1 = new TextInputEventLambda(this, 2);
            config.put(ActionKeys.SET_TEXT, new SemanticsAction(null, textInputEventLambda1));
            TextInputEventLambda textInputEventLambda2 = new TextInputEventLambda(this, receiver);
            config.put(ActionKeys.INSERT_TEXT, new SemanticsAction(null, textInputEventLambda2));
        }
        // Selection, IME action, click and long click are registered whatever the flags hold.
        NodeAction selectionAction = new NodeAction(this, 5);
        config.put(ActionKeys.SET_SELECTION, new SemanticsAction(null, selectionAction));
        int imeAction = this.focusState.imeAction;
        SessionActionLambda sessionActionLambda0 = new SessionActionLambda(this, 3);
        // The IME action code from focusState is exposed both as a value and through a perform
        // action.
        config.put(SemanticsKeys.IME_ACTION, new ActionCode(imeAction));
        config.put(ActionKeys.PERFORM_IME_ACTION, new SemanticsAction(null, sessionActionLambda0));
        SemanticsHelpers.setClickHandler(receiver, new SessionActionLambda(this, 4));
        SessionActionLambda sessionActionLambda1 = new SessionActionLambda(this, 5);
        config.put(ActionKeys.ON_LONG_CLICK, new SemanticsAction(null, sessionActionLambda1));
        // Copy needs a non-collapsed selection and a field that is not read-only. Cut also needs
        // enabled and not single-line, so a read-only field gets neither.
        if (!TextSpan.isCollapsed(this.textInput.selection) && !readOnly) {
            SessionActionLambda sessionActionLambda2 = new SessionActionLambda(this, 6);
            config.put(ActionKeys.COPY, new SemanticsAction(null, sessionActionLambda2));
            if (this.enabled && !this.singleLine) {
                SessionActionLambda sessionActionLambda3 = new SessionActionLambda(this, 1);
                config.put(ActionKeys.CUT, new SemanticsAction(null, sessionActionLambda3));
            }
        }
        // Paste ignores the selection and readOnly, depending only on enabled and not single-line.
        if (this.enabled && !this.singleLine) {
            SessionActionLambda sessionActionLambda4 = new SessionActionLambda(this, 2);
            config.put(ActionKeys.PASTE, new SemanticsAction(null, sessionActionLambda4));
        }
    }

    @Override
    public final boolean hasOwnSemantics() {
        return true;
    }

    /**
     * Acts only when readOnly is false and enabled is true; otherwise the state is left untouched.
     */
    public static void replaceText(TextFieldSemantics textFieldSemantics, EditorState state, String text, boolean readOnly, boolean enabled) {
        if (!readOnly) {
            if (enabled) {
                Unit unit = null;
                PayloadHandler session = state.session;
                final ValueCallback onValueChange = state.onValueChange;
                // With a session, the clear-then-insert pair runs through the processor, the
                // session receives the result, and onValueChange is told. Setting unit marks that
                // this path ran.
                if (session != null) {
                    // Clear the current content, then insert the new text
                    List operations = ArgsHelper.asList(new EditOperation[]{new ClearTextOperation(), new InsertTextOperation(text, 1)});
                    TextValue newValue = state.processor.apply(operations);
                    session.handle(null, newValue);
                    onValueChange.invoke(newValue);
                    unit = Unit.INSTANCE;
                }
                // Without a session, the new value is built directly with the cursor collapsed at
                // the end: for "abc" the range is RangePacker.pack(3, 3).
                if (unit == null) {
                    int i = text.length();
                    onValueChange.invoke(new TextValue(text, RangePacker.pack(i, i), 4));
                }
            }
        }
    }
}
