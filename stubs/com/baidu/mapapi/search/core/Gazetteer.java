// Data of the stand-ins for the Baidu and AMap search services (geocoding, reverse geocoding, POI
// search), which no registry serves and whose servers can't be had: a small table of real places
// (city centres and a few districts of the larger cities) in Baidu coordinates (BD-09,
// approximate), and the nearest-match and name lookups that the stand-ins answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Gazetteer {
    /** A point farther than this from every place is in no known city. */
    public static final double MAX_MATCH_METRES = 60000;

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final LatLng location;

        Place(String row) {
            String[] f = row.split(",");
            name = f[0];
            province = f[1];
            city = f[2];
            district = f[3];
            location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
        }

        public String getAddress() {
            return city + district + name;
        }
    }

    /** name, province, city, district, latitude, longitude */
    static final String[] ROWS = {
            "天安门,北京市,北京市,东城区,39.915119,116.403963",
            "西单,北京市,北京市,西城区,39.913747,116.380715",
            "国贸,北京市,北京市,朝阳区,39.914495,116.467005",
            "中关村,北京市,北京市,海淀区,39.983424,116.316058",
            "北京南站,北京市,北京市,丰台区,39.871276,116.385482",
            "人民广场,上海市,上海市,黄浦区,31.235502,121.481298",
            "陆家嘴,上海市,上海市,浦东新区,31.245305,121.512996",
            "徐家汇,上海市,上海市,徐汇区,31.199869,121.443693",
            "天河城,广东省,广州市,天河区,23.138313,113.333553",
            "北京路,广东省,广州市,越秀区,23.129718,113.274889",
            "市民中心,广东省,深圳市,福田区,22.547734,114.065719",
            "科技园,广东省,深圳市,南山区,22.540503,113.953048",
            "二七广场,河南省,郑州市,二七区,34.763583,113.680712",
            "紫荆山公园,河南省,郑州市,金水区,34.770620,113.687037",
            "郑州西站,河南省,郑州市,中原区,34.748224,113.613357",
            "商城遗址,河南省,郑州市,管城回族区,34.754215,113.696551",
            "如意湖,河南省,郑州市,金水区,34.772305,113.737895",
            "济源市政府,河南省,济源市,济源市,35.073221,112.608432",
            "王城公园,河南省,洛阳市,西工区,34.673152,112.448631",
            "鼓楼,河南省,开封市,鼓楼区,34.797911,114.354906",
            "新乡市政府,河南省,新乡市,红旗区,35.309123,113.882077",
            "和平路,天津市,天津市,和平区,39.129377,117.208233",
            "解放碑,重庆市,重庆市,渝中区,29.563010,106.583773",
            "春熙路,四川省,成都市,锦江区,30.663781,104.087245",
            "武侯祠,四川省,成都市,武侯区,30.652017,104.054012",
            "江汉路,湖北省,武汉市,江汉区,30.587262,114.295021",
            "黄鹤楼,湖北省,武汉市,武昌区,30.550986,114.308853",
            "新街口,江苏省,南京市,秦淮区,32.047945,118.790186",
            "西湖,浙江省,杭州市,西湖区,30.249740,120.157386",
            "武林广场,浙江省,杭州市,拱墅区,30.277812,120.170487",
            "钟楼,陕西省,西安市,碑林区,34.266856,108.953098",
            "五一广场,湖南省,长沙市,芙蓉区,28.201434,112.983728",
            "观前街,江苏省,苏州市,姑苏区,31.315347,120.631516",
            "三孝口,安徽省,合肥市,庐阳区,31.869632,117.282063",
            "泉城广场,山东省,济南市,历下区,36.667221,117.028328",
            "五四广场,山东省,青岛市,市南区,36.068109,120.390312",
            "石家庄站,河北省,石家庄市,桥西区,38.016352,114.490516",
            "五一广场,山西省,太原市,迎泽区,37.867637,112.569963",
            "中街,辽宁省,沈阳市,沈河区,41.803561,123.466781",
            "中央大街,黑龙江省,哈尔滨市,道里区,45.779024,126.625007",
            "东街口,福建省,福州市,鼓楼区,26.091946,119.302512",
            "中山路,福建省,厦门市,思明区,24.461418,118.088054",
            "南屏街,云南省,昆明市,五华区,25.045210,102.718418",
            "朝阳广场,广西壮族自治区,南宁市,兴宁区,22.822718,108.332547",
            "喷水池,贵州省,贵阳市,云岩区,26.584218,106.717658",
            "西关十字,甘肃省,兰州市,城关区,36.064962,103.835226",
            "八一广场,江西省,南昌市,东湖区,28.686207,115.910865",
            "大南门,新疆维吾尔自治区,乌鲁木齐市,天山区,43.795121,87.631672",
            "布达拉宫,西藏自治区,拉萨市,城关区,29.661493,91.124264",
            "骑楼老街,海南省,海口市,龙华区,20.052618,110.359066",
    };

    static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = new ArrayList<Place>();
            for (String row : ROWS) {
                places.add(new Place(row));
            }
        }
        return places;
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<Place> around(final LatLng point, double radius) {
        List<Place> result = new ArrayList<Place>();
        for (Place place : all()) {
            if (DistanceUtil.getDistance(point, place.location) <= radius) {
                result.add(place);
            }
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return result;
    }

    /** The nearest place, or null when the point is in no known city. */
    public static Place nearest(LatLng point) {
        List<Place> near = around(point, MAX_MATCH_METRES);
        return near.isEmpty() ? null : near.get(0);
    }

    static boolean sameCity(Place place, String city) {
        return city == null || city.length() == 0 || place.city.startsWith(city) || city.startsWith(place.city);
    }

    /** Places whose name, district or city holds the keyword, in the given city (any when empty). */
    public static List<Place> search(String keyword, String city) {
        List<Place> result = new ArrayList<Place>();
        if (keyword == null || keyword.length() == 0) {
            return result;
        }
        for (Place place : all()) {
            if (sameCity(place, city) && (place.name.contains(keyword) || keyword.contains(place.name)
                    || place.district.equals(keyword) || place.city.equals(keyword))) {
                result.add(place);
            }
        }
        return result;
    }

    /** The place that an address names: a place name first, then a district, then a city. */
    public static Place geocode(String address, String city) {
        if (address == null || address.length() == 0) {
            return null;
        }
        for (Place place : all()) {
            if (sameCity(place, city) && address.contains(place.name)) {
                return place;
            }
        }
        for (Place place : all()) {
            if (sameCity(place, city) && address.contains(place.district)) {
                return place;
            }
        }
        for (Place place : all()) {
            if (sameCity(place, city) && (address.contains(place.city) || place.city.startsWith(address))) {
                return place;
            }
        }
        return null;
    }

    /** BD-09 to GCJ-02, for the AMap stand-ins, whose points are GCJ-02. */
    public static double[] toGcj(double bdLat, double bdLng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLng - 0.0065, y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** GCJ-02 to BD-09. */
    public static LatLng toBd(double gcjLat, double gcjLng) {
        return new com.baidu.mapapi.utils.CoordinateConverter()
                .from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON)
                .coord(new LatLng(gcjLat, gcjLng)).convert();
    }
}
