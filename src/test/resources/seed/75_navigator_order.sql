-- Navigator order and favourites (issue 9): users, rooms and categories 300-309.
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
