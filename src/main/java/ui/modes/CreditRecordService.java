/*
 * An empty class in the models package that holds no state.
 */
package ui.modes;

public class CreditRecordService {
}
