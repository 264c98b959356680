/*
 * File encoder that also hands back a ComposeRuntimeUtils encoder for a given Options set.
 */
package app.image.options;

public interface EncoderProvider extends FileEncoder
{
    ComposeRuntimeUtils getEncoder(Options options);
}
