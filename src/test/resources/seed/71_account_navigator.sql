-- Account (look, motto, respect) and navigator/favourite tests: users, rooms, category and front page items 100-149.
INSERT INTO navigator_categories (id, name) VALUES (100, 'Nav lounges');
INSERT INTO users (id, username, figure, gender, motto, respect, daily_respect_points, auth_ticket) VALUES
  (100, 'an_looker', 'hd-180-1.ch-210-66.lg-270-82', 'M', '', 0, 0, 'ticket-an100'),
  (101, 'an_watcher', 'hd-180-1.ch-210-66.lg-270-82', 'M', '', 0, 0, 'ticket-an101'),
  (102, 'an_motto', 'hd-180-1.ch-210-66.lg-270-82', 'M', 'old motto', 0, 0, 'ticket-an102'),
  (103, 'an_giver', 'hd-180-1.ch-210-66.lg-270-82', 'M', '', 0, 3, 'ticket-an103'),
  (104, 'an_receiver', 'hd-180-1.ch-210-66.lg-270-82', 'F', '', 5, 0, 'ticket-an104'),
  (105, 'an_owner', 'hd-180-1.ch-210-66.lg-270-82', 'M', '', 0, 0, 'ticket-an105'),
  (106, 'Navsearch', 'hd-180-1.ch-210-66.lg-270-82', 'M', '', 0, 0, NULL),
  (107, 'an_fan', 'hd-180-1.ch-210-66.lg-270-82', 'F', '', 0, 0, 'ticket-an107'),
  (108, 'an_browser', 'hd-180-1.ch-210-66.lg-270-82', 'M', '', 0, 0, 'ticket-an108');
INSERT INTO rooms (id, owner_id, name, description, model_name, files, category_id, users_max, rating, tags) VALUES
  (100, 0, 'Nav lobby', 'The lobby', 'pub_lobby', 'hh_room_nav', 0, 25, 0, ''),
  (101, 100, 'Look room', '', 'model_a', '', 0, 25, 0, ''),
  (103, 103, 'Respect room', '', 'model_a', '', 0, 25, 0, ''),
  (105, 105, 'Nav info room', 'Room with a view', 'model_a', '', 100, 20, 7, 'cosy quiet'),
  (106, 105, 'Nav top room', '', 'model_a', '', 100, 25, 950, ''),
  (107, 105, 'Nav second room', '', 'model_a', '', 100, 25, 940, ''),
  (112, 101, 'Navsearch hall', '', 'model_a', '', 0, 25, 0, ''),
  (113, 101, 'Quiet corner', '', 'model_a', '', 0, 25, 0, 'cosy navsearch'),
  (114, 106, 'Elsewhere', '', 'model_a', '', 0, 25, 0, '');
INSERT INTO navigator_frontpage (id, name, bannertype, type, inner_id, image, image_src) VALUES
  (100, 'Nav lounges', 1, 'category', 100, 'http://img.example/lounges.png', 'external'),
  (101, 'Nav lobby banner', 0, 'room', 100, 'lobby.png', 'internal');
INSERT INTO user_favoriterooms (user_id, room_id) VALUES (107, 105);
