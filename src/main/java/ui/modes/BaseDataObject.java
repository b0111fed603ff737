/*
 * Adds a payload of type T to the status fields, plus a bike and a thirdid value.
 */
package ui.modes;

public class BaseDataObject<T> extends BaseData {
    private T info;
    private BikeInfo bikeInfo;
    private String thirdid;

    public T getInfo() {
        return info;
    }

    public BikeInfo getBikeInfo() {
        return bikeInfo;
    }

    public String getThirdid() {
        return thirdid;
    }
}
