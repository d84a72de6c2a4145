-- Present, connection, room entry and icon tests (issues 16-18): users and rooms 310-315,
-- item definition, product and page 310, items 310 and 311-610.
INSERT INTO users (id, username, figure, gender, auth_ticket) VALUES
  (310, 'fix_gift', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-fix310'),
  (311, 'fix_hoarder', 'hd-180-1.ch-210-66.lg-270-82', 'F', 'ticket-fix311'),
  (312, 'fix_slow', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-fix312'),
  (315, 'fix_icon', 'hd-180-1.ch-210-66.lg-270-82', 'F', 'ticket-fix315');
INSERT INTO rooms (id, owner_id, name, model_name) VALUES
  (310, 310, 'Fix gift room', 'model_a'),
  (313, 310, 'Fix shared room', 'model_a'),
  (315, 315, 'Fix icon room', 'model_a');
-- A present whose contents need numeric data but hold text, so buying them fails.
INSERT INTO itemdefinitions (id, sprite, behaviour, name) VALUES (310, 'fix_numeric', 'SV', 'Fix numeric');
INSERT INTO catalog_pages (id, name) VALUES (310, 'Fix page');
INSERT INTO catalog_products (id, page_id, name, definition_id, cost_credits) VALUES (310, 310, 'Fix numeric', 310, 5);
INSERT INTO items (id, definition_id, owner_id, room_id, x, y) VALUES (310, 5002, 310, 310, 3, 3);
INSERT INTO item_giftinfo (item_id, product_id, customdata) VALUES (310, 310, 'not a number');
-- 300 tables, so the inventory list outgrows the 4096-byte send buffer.
INSERT INTO items (id, definition_id, owner_id) SELECT 310 + seq, 5001, 311 FROM seq_1_to_300;
