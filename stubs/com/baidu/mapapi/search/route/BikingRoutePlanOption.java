// Stand-in for the Baidu map SDK's BikingRoutePlanOption (com.baidu.mapapi.search.route), which no registry serves:
// the two ends of a biking route.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
