package com.cyvotia.app381393.cache.store;

/**
 * 注意: 继承类的空构造函数是必须的，不可省略
 */
public abstract class AbstractPersistable implements MapPersistable {
}
