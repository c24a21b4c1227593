package com.luojilab.bschool;

/**
 * Empty class that makes data binding generate its classes for this module.
 */
public class DataBindingTriggerClass {
}
