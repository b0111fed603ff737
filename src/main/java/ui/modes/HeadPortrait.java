package ui.modes;

public class HeadPortrait {
    private String headportrait;

    public String getHeadportrait() {
        return headportrait;
    }
}
