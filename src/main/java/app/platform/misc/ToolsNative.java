package app.platform.misc;

import com.netease.android.cloudgame.Tools;

/**
 * 本地 Tools 类，用于与 native 库进行交互
 */
public final class ToolsNative {
    /**
     * 加载 native 库
     */
    static {
        // Runs on first use of this class. If the library is missing, class initialization fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("tools");
    }


    /**
     * 编码给定的字符串
     *
     * @param input 要编码的输入字符串
     * @return 编码后的字符串
     */
    public static String encode(String input) {
        // Passes the input straight to Tools; no checks are done here.
        return Tools.encode(input);
    }

    /**
     * 解码给定的字符串
     *
     * @param input 要解码的输入字符串
     * @return 解码后的字符串
     */
    public static String decode(String input) {
        return Tools.decode(input);
    }

    /**
     * 生成给定输入的哈希值
     *
     * @param input1 The first input Object to be hashed
     * @param input2 The second input string to be hashed
     * @return The generated hash as a string
     */
    public static String hash(Object input1, String input2) {
        return Tools.hash(input1, input2);
    }

    /**
     * 初始化 Tools 库
     *
     * @param input 初始化输入字符串
     */
    public static void init(String input) {
        Tools.init(input);
    }

}
