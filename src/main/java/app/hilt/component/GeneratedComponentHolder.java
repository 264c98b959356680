package app.hilt.component;

/**
 * The component is typed as Object, so callers must cast it themselves.
 */
public interface GeneratedComponentHolder {
    /**
     * Returns the generated component.
     */
    Object generatedComponent();
}
