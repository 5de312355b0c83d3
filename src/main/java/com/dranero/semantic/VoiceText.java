package com.dranero.semantic;

public class VoiceText {

    /**
     * Removes Chinese and ASCII commas, full stops, question marks and exclamation marks.
     */
    public static String format(String voiceText) {
        String formatedText = voiceText;

        // 去掉中英文标点（逗号、句号、问号、感叹号）
        formatedText = formatedText.replaceAll("，|。|,|\\.|？|\\?|！|!", "");

        return formatedText;
    }
}
