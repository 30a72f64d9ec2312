package com.melvitix.societyinsure.pab.common;

/**
 * 
 * web地址
 * 
 */
public class WebUrl {

}
