/*
 * A class with no fields or methods; its instances carry no state.
 */
package cn.lannenia.wlweather.placeholder;

public class EmptyHolder {
}
