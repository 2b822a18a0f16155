/*
 * Declares an empty public class with no fields or methods.
 */
package cn.edu.belriza.ccmechecktools.fragment;

public class fragmentTest {
}
