-- Pick-up, dice, catalogue index/page, trade, badges and effects (users and rooms 200-206, item definitions and items 11000-11003, catalogue pages 200-203 and product 200).
INSERT INTO users (id, username, role_id, figure, gender, auth_ticket) VALUES
  (200, 'tc_picker', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-t12c-200'),
  (201, 'tc_dicer', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-t12c-201'),
  (202, 'tc_shopper', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 'ticket-t12c-202'),
  (203, 'tc_trader1', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-t12c-203'),
  (204, 'tc_trader2', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 'ticket-t12c-204'),
  (205, 'tc_badges', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-t12c-205'),
  (206, 'tc_effects', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 'ticket-t12c-206');
INSERT INTO rooms (id, owner_id, name, model_name) VALUES
  (200, 200, 'Pick-up room', 'model_a'),
  (201, 201, 'Dice room', 'model_a'),
  (203, 203, 'Trade room', 'model_a'),
  (206, 206, 'Effect room', 'model_a');
INSERT INTO itemdefinitions (id, sprite, behaviour, name, class) VALUES
  (11000, 'tc_table', 'S', 'TC table', NULL),
  (11001, 'tc_dice', 'S', 'TC dice', 'Dice');
-- 11001 lies next to the door of model_a (0,4), so the user touches it on entering.
INSERT INTO items (id, definition_id, owner_id, room_id, x, y) VALUES
  (11000, 11000, 200, 200, 3, 3),
  (11001, 11001, 201, 201, 1, 4),
  (11002, 11000, 203, 0, 0, 0),
  (11003, 11000, 204, 0, 0, 0);
-- Top page 200 with a child for everyone (201) and one for level 5 (202); top page 203 is hidden.
INSERT INTO catalog_pages (id, parent_id, name, min_accesslevel, visible, icon_color, icon_image, headline_image, text1) VALUES
  (200, -1, 'TC top', 0, 1, 3, 4, '', NULL),
  (201, 200, 'TC child', 0, 1, 0, 0, 'tc_headline', 'TC text'),
  (202, 200, 'TC staff', 5, 1, 0, 0, '', NULL),
  (203, -1, 'TC hidden', 0, 0, 0, 0, '', NULL);
INSERT INTO catalog_products (id, page_id, name, definition_id, amount, cost_credits, cost_pixels) VALUES
  (200, 201, 'TC table', 11000, 1, 7, 2);
INSERT INTO user_badges (user_id, badge, slot) VALUES (205, 'TCA', 1), (205, 'TCB', 0);
INSERT INTO user_effects (user_id, effect_id, total_duration) VALUES (206, 4, 3600);
