/*
 * Holds the semantic part of an understanding result: a normal prompt and a no-data prompt, each
 * with a TTS variant, plus slots. The slots field is typed as a plain Object so that DataParser
 * can replace the generically parsed value with a slots bean chosen by the service. Code that
 * reads the slots must cast them to the class matching the understanding's service.
 */
package com.dranero.semantic.beans.keda;

public class KdSemantic {

    private String normalPrompt;

    private String normalPromptTts;

    private String noDataPrompt;

    private String noDataPromptTts;

    /**
     * Before DataParser.parseSemantic runs, this holds whatever fastjson produced for the raw
     * slots; afterwards, for a handled service, it holds an instance of that service's slots
     * class.
     */
    private Object slots;

    public String getNormalPrompt() {
        return normalPrompt;
    }

    public void setNormalPrompt(String normalPrompt) {
        this.normalPrompt = normalPrompt;
    }

    public String getNormalPromptTts() {
        return normalPromptTts;
    }

    public void setNormalPromptTts(String normalPromptTts) {
        this.normalPromptTts = normalPromptTts;
    }

    public String getNoDataPrompt() {
        return noDataPrompt;
    }

    public void setNoDataPrompt(String noDataPrompt) {
        this.noDataPrompt = noDataPrompt;
    }

    public String getNoDataPromptTts() {
        return noDataPromptTts;
    }

    public void setNoDataPromptTts(String noDataPromptTts) {
        this.noDataPromptTts = noDataPromptTts;
    }

    public Object getSlots() {
        return slots;
    }

    public void setSlots(Object slots) {
        this.slots = slots;
    }

    @Override
    public String toString() {
        return "KdSemantic [normalPrompt=" + normalPrompt + ", normalPromptTts=" + normalPromptTts
                + ", noDataPrompt=" + noDataPrompt + ", noDataPromptTts=" + noDataPromptTts + ", slots=" + slots
                + "]";
    }

}
