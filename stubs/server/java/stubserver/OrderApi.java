package stubserver;

/*
 * Orders. Table "orders", one record per shop of a submitted order:
 *   {"id", "order_number" (this record's number), "pay_number" (shared by the records of one submission;
 *    member_order/generating_order answers it), "user_id", "shop_id", "shop_title",
 *    "state": "0" unpaid, "1" paid (to ship); later states are issue 9's (e.g. "2" shipped, "3" received, "6" after-sale),
 *    "goods": [{"goods_id", "title", "thumb_img", "attr", "number" (int), "price" (unit price, "0.00")}],
 *    "goods_id" ("1,2", the goods ids), "freight", "coupon_id", "coupon_price", "red_packet_id", "red_packet_price",
 *    "total" (what the user pays for this shop: goods - coupon - red packet + freight, "0.00"), "message",
 *    "address": {"name", "phone", "area_info", "address"}, "pay_type" ("" until paid, then "balance"), "create_time" (seconds)}
 * Paying (member_order/payment_order, by order_number or pay_number) takes the total from the user's balance and sets state "1".
 */
class OrderApi {

    static void routes(StubServer s) {
    }
}
