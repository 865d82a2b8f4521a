package com.tormevex.etool.quanzi;

import com.tormevex.etool.etata.TataActicleMenu;

/**
 * A topic: a menu of baike articles under its code.
 */
public class TopicCategory extends TataActicleMenu {
}
