/*
 * Matches the current utterance against commands. The text is first stripped of punctuation by
 * VoiceText, then matched by the CommandMatcher singleton together with the previous service and
 * the caller's name words and services. Any target in the result is then normalised so that
 * numbers are written as Arabic digits.
 */
package com.dranero.semantic;

import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.us.SHVoiceCommand;
import com.dranero.semantic.command.match.CommandMatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceCommandParser {

    public static SHVoiceCommand parse(KdUnderstand lastUnderstand, KdUnderstand currentUnderstand, String[] nameWords, Integer[] nameServices) {

        // Without a previous turn, matching runs with a null previous service.
        String lastService = lastUnderstand == null ? null : lastUnderstand.getService();
        String currentText = currentUnderstand.getText();
        currentText = VoiceText.format(currentText);

        // 命令匹配
        SHVoiceCommand vCommand = CommandMatcher.getInstance().match(lastService, currentText, nameWords, nameServices);

        // 格式化：数值统一成阿拉伯数字
        if (vCommand.getTarget() != null) {
            // Targets that do not look like numbers come back unchanged; for example, "三" becomes
            // "3" and "05" becomes "5".
            vCommand.setTarget("" + parseNumber(vCommand.getTarget()));
        }

        return vCommand;
    }

    private static String parseNumber(String text) {
        // Only ASCII digit runs or a single Chinese digit match; "十" or "二十" stay as they are, and
        // the empty string also matches the digit alternative.
        String regex = "(\\d)*|一|二|三|四|五|六|七|八|九";// 阿拉伯数字串，或单个中文数字一到九
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            try {
                // Integer.parseInt drops leading zeros; an empty string or a digit run beyond int
                // range, such as "99999999999", throws and falls through the Chinese checks
                // unchanged.
                text = "" + Integer.parseInt(text);
            } catch (Exception e) {
                // 中文转阿拉伯
                if ("一".equals(text)) {
                    text = "1";
                } else if ("二".equals(text)) {
                    text = "2";
                } else if ("三".equals(text)) {
                    text = "3";
                } else if ("四".equals(text)) {
                    text = "4";
                } else if ("五".equals(text)) {
                    text = "5";
                } else if ("六".equals(text)) {
                    text = "6";
                } else if ("七".equals(text)) {
                    text = "7";
                } else if ("八".equals(text)) {
                    text = "8";
                } else if ("九".equals(text)) {
                    text = "9";
                }
            }
        }
        return text;
    }
}
