package epd.module.Community.summary.notice;

import epd.module.Community.summary.news.CommuSumNewsFr;

/**
 * 社区简讯-公告: the news list for newsType "0".
 */
public class CommuSumNoticeFr extends CommuSumNewsFr {

    @Override
    protected String newsType() {
        return "0";
    }
}
