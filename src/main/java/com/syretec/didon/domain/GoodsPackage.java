/*
 * Groups the two parsed shapes of an upgrade package as nested classes; the outer class has no
 * fields of its own.
 */
package com.syretec.didon.domain;

/**
 * 升级礼包。服务器在 entities.goodsPackge 下以 JSON 文本给出礼包（goodspackge）和其中的商品
 * （goodsList），调用方分别解析成下面两个类。
 */
public class GoodsPackage extends Bean {

    /**
     * 礼包：名称、封面、价格（元）与代理类型（"4-noitem" 表示品牌合作商免商品）。
     */
    public static class GoodsPackageBean extends Bean {
        private String name;
        private String coverImg;
        /**
         * Boxed price, so unboxing a missing price throws.
         */
        private Double price;
        /**
         * Compared as plain text; the agent type is not parsed further here.
         */
        private String packgeAgentType;

        public String getName() {
            return name;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public Double getPrice() {
            return price;
        }

        public String getPackgeAgentType() {
            return packgeAgentType;
        }
    }

    /**
     * 礼包中的商品。
     */
    public static class GoodsListBean extends Bean {
        private String intro;

        public String getIntro() {
            return intro;
        }
    }
}
