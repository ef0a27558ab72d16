package epd.module.Community.summary.strategy;

import epd.module.Community.summary.news.CommuSumNewsFr;

/**
 * 社区简讯-攻略: the news list for newsType "2".
 */
public class CommuSumStrategyFr extends CommuSumNewsFr {

    @Override
    protected String newsType() {
        return "2";
    }
}
