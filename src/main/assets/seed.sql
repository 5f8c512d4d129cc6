INSERT INTO phrase_categories VALUES
(1, '1E88E5', '1565C0', 'greetings.png'),
(2, 'E53935', 'C62828', 'restaurant.png'),
(3, '43A047', '2E7D32', 'shopping.png'),
(4, 'FB8C00', 'EF6C00', 'directions.png');
INSERT INTO phrase_categories_dictionary VALUES
(1, 'english', 'Greetings'), (1, 'persian', 'احوالپرسی'),
(2, 'english', 'Restaurant'), (2, 'persian', 'رستوران'),
(3, 'english', 'Shopping'), (3, 'persian', 'خرید'),
(4, 'english', 'Directions'), (4, 'persian', 'پرسیدن مسیر');
INSERT INTO essential_categories VALUES
(1, '8E24AA', '6A1B9A', 'numbers.png'),
(2, '00897B', '00695C', 'days.png'),
(3, '3949AB', '283593', 'colors.png');
INSERT INTO essential_categories_dictionary VALUES
(1, 'english', 'Numbers'), (1, 'persian', 'اعداد'),
(2, 'english', 'Days'), (2, 'persian', 'روزهای هفته'),
(3, 'english', 'Colors'), (3, 'persian', 'رنگ‌ها');
INSERT INTO phrases (id, category_id, essential_id, sound) VALUES
(1, 1, NULL, 'hello.wav'), (2, 1, NULL, 'good_morning.wav'), (3, 1, NULL, 'thank_you.wav'),
(4, 2, NULL, 'bill.wav'), (5, 2, NULL, 'water.wav'), (6, 2, NULL, 'vegetarian.wav'),
(7, 3, NULL, 'how_much.wav'), (8, 3, NULL, 'expensive.wav'), (9, 3, NULL, 'card.wav'),
(10, 4, NULL, 'toilet.wav'), (11, 4, NULL, 'left.wav'), (12, 4, NULL, 'far.wav'),
(13, NULL, 1, 'one.wav'), (14, NULL, 1, 'two.wav'), (15, NULL, 1, 'three.wav'),
(16, NULL, 2, 'monday.wav'), (17, NULL, 2, 'tuesday.wav'), (18, NULL, 2, 'friday.wav'),
(19, NULL, 3, 'red.wav'), (20, NULL, 3, 'blue.wav'), (21, NULL, 3, 'white.wav');
INSERT INTO phrase_dictionary VALUES
(1, 'english', 'Hello'), (1, 'persian', 'سلام'), (1, 'turkish', 'Merhaba'),
(2, 'english', 'Good morning'), (2, 'persian', 'صبح بخیر'), (2, 'turkish', 'Günaydın'),
(3, 'english', 'Thank you'), (3, 'persian', 'متشکرم'), (3, 'turkish', 'Teşekkür ederim'),
(4, 'english', 'The bill, please.'), (4, 'persian', 'صورت‌حساب، لطفاً.'), (4, 'turkish', 'Hesap, lütfen.'),
(5, 'english', 'A glass of water, please.'), (5, 'persian', 'یک لیوان آب، لطفاً.'), (5, 'turkish', 'Bir bardak su, lütfen.'),
(6, 'english', 'I am vegetarian.'), (6, 'persian', 'من گیاه‌خوار هستم.'), (6, 'turkish', 'Ben vejetaryenim.'),
(7, 'english', 'How much is this?'), (7, 'persian', 'این چند است؟'), (7, 'turkish', 'Bu ne kadar?'),
(8, 'english', 'It is too expensive.'), (8, 'persian', 'خیلی گران است.'), (8, 'turkish', 'Çok pahalı.'),
(9, 'english', 'Do you accept credit cards?'), (9, 'persian', 'کارت اعتباری قبول می‌کنید؟'), (9, 'turkish', 'Kredi kartı kabul ediyor musunuz?'),
(10, 'english', 'Where is the toilet?'), (10, 'persian', 'دستشویی کجاست؟'), (10, 'turkish', 'Tuvalet nerede?'),
(11, 'english', 'Turn left.'), (11, 'persian', 'به چپ بپیچید.'), (11, 'turkish', 'Sola dönün.'),
(12, 'english', 'Is it far?'), (12, 'persian', 'دور است؟'), (12, 'turkish', 'Uzak mı?'),
(13, 'english', 'one'), (13, 'persian', 'یک'), (13, 'turkish', 'bir'),
(14, 'english', 'two'), (14, 'persian', 'دو'), (14, 'turkish', 'iki'),
(15, 'english', 'three'), (15, 'persian', 'سه'), (15, 'turkish', 'üç'),
(16, 'english', 'Monday'), (16, 'persian', 'دوشنبه'), (16, 'turkish', 'Pazartesi'),
(17, 'english', 'Tuesday'), (17, 'persian', 'سه‌شنبه'), (17, 'turkish', 'Salı'),
(18, 'english', 'Friday'), (18, 'persian', 'جمعه'), (18, 'turkish', 'Cuma'),
(19, 'english', 'red'), (19, 'persian', 'قرمز'), (19, 'turkish', 'kırmızı'),
(20, 'english', 'blue'), (20, 'persian', 'آبی'), (20, 'turkish', 'mavi'),
(21, 'english', 'white'), (21, 'persian', 'سفید'), (21, 'turkish', 'beyaz');
