-- Users, a category and a guest room for the login, module and console tests (users 1-9).
INSERT INTO navigator_categories (id, name) VALUES (1, 'Test rooms');
INSERT INTO users (id, username, role_id, figure, gender, credits, auth_ticket) VALUES
  (1, 'alice', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-alice'),
  (2, 'bob', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-bob');
INSERT INTO rooms (id, owner_id, name, model_name, category_id) VALUES (1, 1, 'Alice room', 'model_a', 1);
INSERT INTO achievements (id, max_level, badge, pixels_base) VALUES (1, 3, 'ACH_Test', 10);
