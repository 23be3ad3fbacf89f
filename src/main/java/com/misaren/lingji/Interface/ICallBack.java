package com.misaren.lingji.Interface;

/**
 * Des: call back
 */
public interface ICallBack {
     /**
      * Untyped callback; implementers must cast obj to whatever their caller passes.
      */
     void doOpt(Object obj);
}
