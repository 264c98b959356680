/*
 * Maps an offset in a text layout to a packed range, by kind. Kind 0 finds boundaries in the plain
 * text of the layout input. Any other kind asks the layout for its word boundary. The class also
 * holds shared mapper instances, passing their constructor numbers as they stand.
 */
package text.selection;

import layoutinfo.TextLayoutInfo;

import mappers.SelectionMapper;

import textrange.TextRanges;

import textsupport.TextBoundaries;

/**
 * Maps text offset.
 */
public final class TextOffsetMapper implements OffsetMapper {
    /**
     * Kind 0 takes its range from the raw text; kind 1 asks the layout.
     */
    public static final TextOffsetMapper textMapper = new TextOffsetMapper(0);
    public static final TextOffsetMapper layoutMapper = new TextOffsetMapper(1);
    public static final SelectionMapper wordStartMapper = new SelectionMapper(23);
    public static final SelectionMapper wordEndMapper = new SelectionMapper(24);
    public static final SelectionMapper lineStartMapper = new SelectionMapper(25);
    public static final SelectionMapper lineEndMapper = new SelectionMapper(26);

    public final int kind;

    /**
     * Creates a [TextOffsetMapper].
     */
    public TextOffsetMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public long computeOffset(TextLayoutInfo layoutResult, int offset) {
        switch (kind) {
            case 0 -> {
                // Range found in the plain text of the layout input.
                String text = ((textlayout.TextLayoutResultInfo) layoutResult.layout).layoutInput.text.text;
                int s = TextBoundaries.boundaryStart(text, offset);
                // Packs the start and end found around the same offset into one long, start first.
                return TextRanges.pack(s, TextBoundaries.boundaryEnd(text, offset));
            }
            default -> {
                // Word boundary taken from the layout result.
                return ((textlayout.TextLayoutResultInfo) layoutResult.layout).getWordBoundary(offset);
            }
        }
    }
}
