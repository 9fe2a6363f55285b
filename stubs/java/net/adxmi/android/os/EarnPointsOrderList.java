// Stand-in for the Adxmi earned-points order list (a type only).
package net.adxmi.android.os;

public class EarnPointsOrderList {
}
