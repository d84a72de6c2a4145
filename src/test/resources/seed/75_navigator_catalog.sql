-- Navigator order and favourites (issue 9), catalogue data (issue 10), door (issue 11): ids 300-309.
INSERT INTO navigator_categories (id, name, ordernum) VALUES
  (301, 'Nav third', 3), (302, 'Nav first', 1), (303, 'Nav second', 2);
INSERT INTO users (id, username, figure, gender, auth_ticket) VALUES
  (300, 'nav300', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-nav300');
INSERT INTO rooms (id, owner_id, name, model_name, category_id) VALUES
  (301, 300, 'Nav quiet', 'model_a', 301),
  (302, 300, 'Nav busy', 'model_a', 301),
  (303, 300, 'Nav some', 'model_a', 301);
-- Room 309 was deleted after it was made a favourite.
INSERT INTO user_favoriterooms (user_id, room_id) VALUES (300, 301), (300, 309);
-- Catalogue (issue 10): a dimmer buyer and an exchange item buyer with her room, definition,
-- page and product 300.
INSERT INTO users (id, username, figure, gender, credits, auth_ticket) VALUES
  (301, 'cat301', 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-cat301'),
  (302, 'cat302', 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-cat302');
INSERT INTO rooms (id, owner_id, name, model_name) VALUES (304, 302, 'Exchange room', 'model_a');
INSERT INTO itemdefinitions (id, sprite, behaviour, name, classdata) VALUES (300, 'CF_25_test', 'SN', 'Test gold bar', '25');
INSERT INTO catalog_pages (id, name) VALUES (300, 'Test exchange');
INSERT INTO catalog_products (id, page_id, name, definition_id, cost_credits) VALUES (300, 300, 'Test gold bar', 300, 5);
-- Leaving from the door (issue 11).
INSERT INTO users (id, username, figure, gender, auth_ticket) VALUES
  (303, 'door303', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'ticket-door303');
INSERT INTO rooms (id, owner_id, name, model_name) VALUES (305, 303, 'Door room', 'model_a');
