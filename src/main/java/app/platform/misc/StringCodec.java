package app.platform.misc;

public final class StringCodec {
    /**
     * Set by the most recent decodeConfig call. encodeConfig reuses it, so encode on the same
     * instance after decoding the matching input.
     */
    public boolean isPlainJson = false;
    /**
     * Decodes the input string unless it already is a plain JSON object or array
     *
     * @param input The input string to be decoded
     * @return The decoded string
     */
    public final String decodeConfig(String input) {
        // Empty input throws StringIndexOutOfBoundsException. Leading or trailing whitespace makes
        // JSON go through the native decode.
        isPlainJson =
                input.charAt(0) == '{' && input.charAt(input.length() - 1) == '}'
                        || input.charAt(0) == '[' && input.charAt(input.length() - 1) == ']';
        return isPlainJson ? input : ToolsNative.decode(input);
    }



    /**
     * Encodes the given input string or returns the original input string if {@link #isPlainJson} is true.
     *
     * @param input the input string to be encoded
     * @return the encoded string if {@link #isPlainJson} is false, otherwise the original input string
     */

    public final String encodeConfig(String input) {
        return (isPlainJson ? input : ToolsNative.encode(input));
    }
}
