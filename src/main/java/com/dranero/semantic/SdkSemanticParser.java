/*
 * Turns a raw understanding JSON into a semantic result in four steps. UnderstandParser builds the
 * current understanding, ContextParser combines it with the previous one in some cases, and
 * VoiceCommandParser tries to match a command. The outcome is then classified as Command,
 * Understand or Unknown. initSemanticEngine must run first so that the ConfigurationHelper
 * singleton holds the configuration, and each intermediate result is printed to standard output.
 */
package com.dranero.semantic;

import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.us.SHSemanticResult;
import com.dranero.semantic.beans.us.SHVoiceCommand;
import com.dranero.semantic.configuration.ConfigurationHelper;

import org.wltea.analyzer.cfg.Configuration;

/**
 * 语义解析引擎，以本地服务提供方式
 *
 */
public class SdkSemanticParser {

    /**
     * 接口功能：语义解析
     * 注意:
     * 1.该接口使用的前提是已经成功初始化(调用{@link SdkSemanticParser#initSemanticEngine(Configuration)}方法)
     * 2.调用完该接口后，请注意保存lastUnderstand,作为下次调用时的lastUnderstand
     *
     * @param lastUnderstand 上一次的理解结果，可为null
     * @param json 理解结果Json
     * @return 解析结果{@link SHSemanticResult}
     */
    public static SHSemanticResult parse(KdUnderstand lastUnderstand, String json, String[] nameWords,
                                         Integer[] nameServices) {

        SHSemanticResult semanticResult = new SHSemanticResult();

//		1.理解解析
        KdUnderstand currentUnderstand = null;
        // Null or blank json does not throw here; UnderstandParser returns an understanding built
        // with code 4 instead.
        currentUnderstand = UnderstandParser.parse(json);
        System.out.println("【原始Json解析结果】：" + currentUnderstand.toString());

//		2.上下文解析
        if (lastUnderstand != null
                && (currentUnderstand.getService() == null || "openQA".equals(currentUnderstand.getService())
                || "baike".equals(currentUnderstand.getService()) || "faq".equals(currentUnderstand.getService())
                || "chat".equals(currentUnderstand.getService()))) {
            // Context is merged only when a previous turn exists and the current service is null
            // or is openQA, baike, faq or chat; any other service is kept exactly as parsed.
            currentUnderstand = ContextParser.parse(lastUnderstand, currentUnderstand);
            System.out.println("【上下文解析结果】：" + currentUnderstand);
        }

//		3.命令解析
        SHVoiceCommand voiceCommand = VoiceCommandParser.parse(lastUnderstand, currentUnderstand, nameWords, nameServices);
        System.out.println("【命令解析结果】：" + voiceCommand);

//		4.语义结果保存，返回结果
        if (voiceCommand.getRc() == 0) {
            semanticResult.setType(SHSemanticResult.SemanticResultType.Command);
            // The caller stores the returned understanding as the next lastUnderstand, so after a
            // command the context stays on the turn before it.
            semanticResult.setUnderstand(lastUnderstand); // 不保存本次的Understand
            semanticResult.setVoiceCommand(voiceCommand);
        } else if (currentUnderstand.getRc() == 0) {
            semanticResult.setType(SHSemanticResult.SemanticResultType.Understand);
            semanticResult.setUnderstand(currentUnderstand);
            semanticResult.setVoiceCommand(null);
        } else {
            // Both rc values are non-zero here; the understanding is still returned as the next
            // context, and its fields are logged as unrecognised.
            semanticResult.setType(SHSemanticResult.SemanticResultType.Unknown);
            semanticResult.setUnderstand(currentUnderstand);
            semanticResult.setVoiceCommand(null);

            // 记录无法识别的语义
            String service = currentUnderstand.getService();
            String device = currentUnderstand.getDevice();
            String history = currentUnderstand.getHistory();
            String currentText = currentUnderstand.getText();
            UnknownHandler.save(service, device, history, currentText);
        }

        System.out.println("【语义解析接口返回结果】"+ semanticResult.toString());

        return semanticResult;
    }

    /**
     * 接口功能：语义引擎部分初始化
     * 注意：若要进行语义解析，请先调用此方法初始化语义引擎
     *
     * @param config 初始化之前需要预设好的{@link Configuration}参数
     * @return 若初始化成功，返回 true
     */
    public static boolean initSemanticEngine(Configuration config) {
        // The configuration is stored before the try block, so an exception thrown by setConfig
        // propagates instead of producing false.
        ConfigurationHelper.getInstance().setConfig(config);
        // 语义解析初始化
        boolean initSuccess = false;
        try {
            System.out.println("++++++++++++++++++++++++++++");
            System.out.println("【语义解析初始化成功】");
            System.out.println("++++++++++++++++++++++++++++");
            // The try body only prints and sets the flag, so whenever this method returns normally
            // it returns true.
            initSuccess = true;
        } catch (Exception e) {
            initSuccess = false;
        }

        return initSuccess;
    }
}
