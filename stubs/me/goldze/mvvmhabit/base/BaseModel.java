/*
 * Stand-in for the MVVM helper library me.goldze.mvvmhabit (no registry here serves it): the base
 * of the data layer that the view models hold.
 */
package me.goldze.mvvmhabit.base;

public class BaseModel {
}
